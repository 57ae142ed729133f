/*
 * Shows the web page whose address arrives in the "dataStr" extra, with the title bar set from the
 * "title" extra. JavaScript and DOM storage are enabled and caching is off. When the "flag" extra
 * names either recharge screen, a bridge named "AndroidJS" is added so the page can close this
 * activity, setting result 200 on a successful payment.
 */
package cn.fendadex.chat.redpacketui.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import cn.fendadex.chat.R;
import cn.fendadex.chat.redpacketui.ui.base.RPBaseActivity;
import cn.fendadex.chat.redpacketui.widget.RPTitleBar;

/**
 * WebView
 */
public class WebReChargeActivity extends RPBaseActivity {

    @Bind(R.id.title_bar)
    public RPTitleBar titleBar;

    private String dataStr;
    private String flag;
    private String title;

    /**
     * All three extras are read here; a missing "dataStr" ends the activity.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        dataStr = extras.getString("dataStr");
        flag = extras.getString("flag");
        title = extras.getString("title");

        if (dataStr == null) {
            finish();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_rechange;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        // title and flag are dereferenced without null checks here and in initWebView, so both
        // extras must be present.
        if (!title.isEmpty()) {
            titleBar.setTitle(title);
        }
        mWebView = findViewById(R.id.webview);
        initWebView(dataStr);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftKeyboard();
                finish();
            }
        });
    }

    private WebView mWebView;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    public void initWebView(String dataStr) {
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);// 支持缩放
        webSettings.setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(false);// 取消滚动条
        mWebView.setHorizontalScrollBarEnabled(false);// 是否显示水平滚动条
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);//设置网页正常字型
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持JavaScript自动打开新Window
        webSettings.setJavaScriptEnabled(true);//支持JavaScript
        mWebView.setWebChromeClient(new WebChromeClient());//支持自定义WebChromeClient
        mWebView.setWebViewClient(new WebViewClient());
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置WebView不使用缓存
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置网页排版算法
        // Mixed-content mode is available only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setDomStorageEnabled(true);//设置本地存储
        // The bridge is exposed only when flag is one of these two values, under the name the page
        // script calls, "AndroidJS".
        if (flag.equals("RpChangeFragment") || flag.equals("RpRechargeActivity")) {
            mWebView.addJavascriptInterface(new JSInterface(), "AndroidJS");
        }
        //dataStr为要加载的页面地址
        mWebView.loadUrl(dataStr);
    }

    /**
     * Both methods are called from the page's script through the "AndroidJS" name, and each one
     * closes this activity.
     */
    public class JSInterface {
        //供H5页面调用
        @JavascriptInterface
        public void paySuccessReturn() {
            // 200 is the result code that RpRechargeActivity.onActivityResult checks for.
            setResult(200);
            finish();
        }

        //供H5页面调用
        @JavascriptInterface
        public void returnApp() {
            finish();
        }

    }

}
