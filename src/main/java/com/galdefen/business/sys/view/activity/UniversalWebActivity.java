/*
 * Hosts a WebView that loads the address from the "url" extra or a fixed default, keeps followed
 * links inside the view, and returns image picks to the page. init reads mWvContent and url, so
 * findViews and initParams must already have run when super.onCreate returns. Both the older
 * openFileChooser callbacks and onShowFileChooser feed one pending callback, mUploadMessage.
 * onActivityResult completes that callback and clears it.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.R;
import com.galdefen.core.BaseActivity;
import com.galdefen.core.util.StringUtil;

public class UniversalWebActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Stays null when the extra is absent, and getURL then falls back to the default address.
     */
    public String url;

    WebView mWvContent;

    @Override
    protected void initParams()
    {
        if (getIntent().hasExtra("url"))
        {
            url = getIntent().getStringExtra("url");
        }
    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_universal_web);
    }

    @Override
    protected void findViews()
    {
        mWvContent = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    protected void setTitle()
    {
        ImageView mBtnBack = (ImageView) findViewById(R.id.btn_back);
        ImageView mBtnOther = (ImageView) findViewById(R.id.btn_other);
        TextView mTxtTitle = (TextView) findViewById(R.id.title_txt);
        // Hidden but still given the listener; onClick ignores its id.
        mBtnOther.setVisibility(View.INVISIBLE);
        mTxtTitle.setText(getTitles());

        mBtnBack.setOnClickListener(this);
        mBtnOther.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        init();

        mWvContent.setWebViewClient(new MyWebClient());
    }

    void init()
    {
        mWvContent.getSettings().setJavaScriptEnabled(true);
        // API 17 以前页面脚本能调用桥接对象的所有公有方法（经反射可达整个应用），只在仅暴露注解方法的版本上添加
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // Pages reach this activity through the global name javatojs.
            mWvContent.addJavascriptInterface(this, "javatojs");
        }
        mWvContent.setWebChromeClient(new WebChromeClient()
        {
            // 隐藏的 openFileChooser 回调，不能加 @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg)
            {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
            {

                // Only one chooser runs at a time. While a callback is pending, new requests are
                // ignored and their callbacks get no value.
                if (mUploadMessage == null)
                {
                    mUploadMessage = uploadMsg;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    // Limits the pick to images whatever acceptType asks for.
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
            {
                openFileChooser(uploadMsg, acceptType);
            }

            // API 21 起系统调用此回调，不再调用上面隐藏的 openFileChooser
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                // Adapts the array callback to the single-Uri flow, so a pick becomes a
                // one-element array and a cancel becomes null.
                openFileChooser(new ValueCallback<Uri>()
                {
                    @Override
                    public void onReceiveValue(Uri value)
                    {
                        filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                    }
                }, "");
                return true;
            }
        });

        mWvContent.loadUrl(getURL());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == FILECHOOSER_RESULTCODE)
        {
            // A result that arrives with no pending callback is dropped.
            if (null == mUploadMessage)
                return;
            Uri result = null;
            // A cancel or missing data still answers the page with null, and clearing the callback
            // afterwards lets the next openFileChooser start a chooser.
            if (data != null && resultCode == RESULT_OK)
            {
                result = data.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                // Steps back through WebView history first, and the break inside the if skips
                // finish, so the activity closes only from the first page.
                if (mWvContent.canGoBack())
                {
                    mWvContent.goBack();
                    break;
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Makes the hardware back key behave like the toolbar button, and other keys get the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvContent.canGoBack())
        {
            mWvContent.goBack();   //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getURL()
    {
        // Both null and empty url, as judged by StringUtil.isEmpty, load the fixed default
        // address.
        return StringUtil.isEmpty(this.url) ? "https://www.baidu.com" : url;
    }

    private String getTitles()
    {
        return "示例大学";
    }

    class MyWebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // 在当前 WebView 中打开链接，不跳转系统浏览器
            view.loadUrl(url);
            // Returning true after loading the link tells the WebView the app has handled the
            // navigation itself.
            return true;
        }
    }

    ValueCallback<Uri> mUploadMessage;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 11;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Child views are removed before destroy, and mWvContent cannot be used after that call.
        mWvContent.removeAllViews();
        mWvContent.destroy();
    }
}
