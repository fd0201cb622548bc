// Stand-in for the app's ad module: the full-screen splash ad. With no ad downloaded there is nothing to
// show, so it closes at once with RESULT_CANCELED (the caller then opens the main screen); a tapped ad
// would return result 123 with the AppAdsList.Ads as "adBunderKey".
package com.cyvano.ad.advertisement;

import android.app.Activity;
import android.os.Bundle;

public class AdvertisementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
