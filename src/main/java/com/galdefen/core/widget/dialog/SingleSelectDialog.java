/*
 * Shows a list dialog on the given activity with the strings as entries and a fixed title; any tap
 * just cancels the dialog, and the chosen index is not passed on.
 */
package com.galdefen.core.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class SingleSelectDialog {
    
    
    public void showSingleSelect(String[] strArray,Activity act){
        
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setItems(strArray,
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int item) {
                // Every index takes the default branch.
                switch (item) {
                default:
                    dialog.cancel();
                    break;
                }
            }
        }).setTitle("请选择你的身份").show();
    }
}
