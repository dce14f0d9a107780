/*
 * Keeps one shared banner AdView in static fields and moves it between LinearLayout containers.
 * setAdview records the home container in both parentview and mainmenuad. initAdManager builds a
 * fresh banner and starts loading it. addtoParent detaches the banner from wherever it sits and
 * attaches it to the given layout. All of this state is static, so the singleton instance carries
 * none of it.
 */
package com.zennorex.sleep;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdIDManager {
    private static AdIDManager _instance;
    public static AdView adviewLayout;
    public static LinearLayout parentview, mainmenuad;

    public static synchronized AdIDManager getInstance() {
        if (_instance == null) {
            _instance = new AdIDManager();
        }
        return _instance;
    }

    private AdIDManager() {
    }

    /**
     * Destroys and replaces the shared banner and starts loading it; must run before addtoParent,
     * which dereferences adviewLayout.
     */
    public static void initAdManager(Activity act, AdSize size, String adKey) {
        // Releases the previous banner before the field is overwritten, so each call leaves only
        // one live banner.
        if (adviewLayout != null)
            adviewLayout.destroy();
        adviewLayout = new AdView(act);
        adviewLayout.setAdUnitId(adKey);
        adviewLayout.setAdSize(size);
        adviewLayout.setAdListener(new AdIDListener(act));
        AdRequest adRequest = new AdRequest.Builder().build();
        adviewLayout.loadAd(adRequest);
    }

    public static void addtoParent(LinearLayout addViewLayout) {
        // After a reset of parentview to null, the remembered main menu container serves as the
        // previous host.
        if (parentview == null)
            parentview = AdIDManager.mainmenuad;
        // Nothing moves unless there is a previous container and a target.
        if ((parentview != null) && (addViewLayout != null)) {
            parentview.removeAllViews();
            // The banner's real parent is looked up and emptied, because Android rejects adding a
            // View that still has a parent.
            parentview = (LinearLayout) adviewLayout.getParent();
            if (parentview != null)
                parentview.removeAllViews();
            addViewLayout.addView(adviewLayout);
            // Recording the target means the next call clears this layout first.
            parentview = addViewLayout;
        }

    }

    public static void setAdview(LinearLayout adviewLayout) {
        AdIDManager.parentview = adviewLayout;
        AdIDManager.mainmenuad = adviewLayout;
    }
}
