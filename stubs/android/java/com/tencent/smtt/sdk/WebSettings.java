// Stand-in for the X5 browser engine's WebSettings: hands each setting on to android.webkit.WebSettings,
// keeping the values of the ones android dropped.
package com.tencent.smtt.sdk;

public class WebSettings {

    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    private final android.webkit.WebSettings settings;
    private boolean savePassword;
    private boolean saveFormData;
    private boolean appCacheEnabled;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public boolean getUseWideViewPort() { return settings.getUseWideViewPort(); }

    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }

    public LayoutAlgorithm getLayoutAlgorithm() {
        try {
            return LayoutAlgorithm.valueOf(settings.getLayoutAlgorithm().name());
        } catch (IllegalArgumentException | NullPointerException e) {
            return LayoutAlgorithm.NORMAL;
        }
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public boolean getLoadWithOverviewMode() { return settings.getLoadWithOverviewMode(); }

    public void setLoadWithOverviewMode(boolean overview) { settings.setLoadWithOverviewMode(overview); }

    /** Android ignores form data saving since API 26: the value is only kept. */
    public boolean getSaveFormData() { return saveFormData; }

    public void setSaveFormData(boolean save) { saveFormData = save; }

    /** Android dropped password saving: the value is only kept. */
    public boolean getSavePassword() { return savePassword; }

    public void setSavePassword(boolean save) { savePassword = save; }

    /** Android dropped the application cache in API 33: the value is only kept. */
    public boolean getAppCacheEnabled() { return appCacheEnabled; }

    public void setAppCacheEnabled(boolean enabled) { appCacheEnabled = enabled; }

    public boolean getJavaScriptEnabled() { return settings.getJavaScriptEnabled(); }

    public void setJavaScriptEnabled(boolean enabled) { settings.setJavaScriptEnabled(enabled); }

    public boolean getDisplayZoomControls() { return settings.getDisplayZoomControls(); }

    public void setDisplayZoomControls(boolean enabled) { settings.setDisplayZoomControls(enabled); }

    public boolean getBuiltInZoomControls() { return settings.getBuiltInZoomControls(); }

    public void setBuiltInZoomControls(boolean enabled) { settings.setBuiltInZoomControls(enabled); }

    public boolean getAllowFileAccess() { return settings.getAllowFileAccess(); }

    public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }

    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return settings.getJavaScriptCanOpenWindowsAutomatically();
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public boolean getLoadsImagesAutomatically() { return settings.getLoadsImagesAutomatically(); }

    public void setLoadsImagesAutomatically(boolean flag) { settings.setLoadsImagesAutomatically(flag); }

    public String getDefaultTextEncodingName() { return settings.getDefaultTextEncodingName(); }

    public void setDefaultTextEncodingName(String encoding) { settings.setDefaultTextEncodingName(encoding); }

    public void setDomStorageEnabled(boolean flag) { settings.setDomStorageEnabled(flag); }

    public void setGeolocationEnabled(boolean flag) { settings.setGeolocationEnabled(flag); }

    public void setCacheMode(int mode) { settings.setCacheMode(mode); }

    public void setSupportZoom(boolean support) { settings.setSupportZoom(support); }

    public void setSupportMultipleWindows(boolean support) { settings.setSupportMultipleWindows(support); }
}
