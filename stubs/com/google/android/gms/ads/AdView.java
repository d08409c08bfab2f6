// Stand-in for the Google Mobile Ads SDK's banner AdView: a plain, empty view that takes the
// app's calls. There is no ad server here, so loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdView";
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Takes the banner's size, as the real view does, so the screen's layout keeps its room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(adSize == null ? 0 : (int) (adSize.getWidth() * density), widthMeasureSpec),
                resolveSize(adSize == null ? 0 : (int) (adSize.getHeight() * density), heightMeasureSpec));
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "No ad server: " + adSize + " banner " + adUnitId + " stays empty for " + request);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
