/*
 * Offers three role choices (teacher, student, parent) in a titleless dialog built from a layout.
 * Each tap calls the matching callback when a listener was given, then closes the dialog. The
 * two-argument constructor runs the one-argument one first, so views and click handlers exist
 * before the listener is stored.
 */
package com.galdefen.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galdefen.R;

public class UserTypeDialogManage extends Dialog {
    
	
    private TextView tv_teacher;//老师
    private TextView tv_student;//学生
    private TextView tv_parent;
    
    private SelectListener mListener;
    
    /**
     * 选项监听接口
     * 
     */
    public interface SelectListener{
    	public void selectTeacher();
    	public void selectStudent();
    	public void selectParent();
    }
    
    /**
     * Order matters here: the title feature must be requested before content is set, and the views
     * must be looked up before handlers are attached to them.
     */
    public UserTypeDialogManage(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_user_type_select);
        initView();
        initListener();
    }
    /*
     * listener:设置选项监听事件
     */
    public UserTypeDialogManage(Context context,SelectListener listener){
        // The listener is stored after the handlers are attached; this still works because each
        // handler reads mListener only when tapped.
        this(context);
        mListener=listener;
    }
    void initView(){
        tv_teacher = (TextView)findViewById(R.id.tv_teacher);
        tv_student = (TextView)findViewById(R.id.tv_student);
        tv_parent = (TextView)findViewById(R.id.tv_parent);
    }
    
    void initListener(){
        tv_teacher.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// With the one-argument constructor mListener stays null, so the tap only
            	// dismisses.
            	if (mListener!=null) {
            		mListener.selectTeacher();
				}
                dismiss();
            }
        });
        
        tv_student.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	if (mListener!=null) {
            		mListener.selectStudent();
            	}
                dismiss();
            }
        });
        
        tv_parent.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	if (mListener!=null) {
            		mListener.selectParent();
            	}
            	dismiss();
            }
        });
    }
}
