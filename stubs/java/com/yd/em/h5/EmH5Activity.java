// Stand-in for YD's optional news module com.yd.em (outside module, not in this build): the news page.
// launch opens this activity with the values as extras; the activity shows nothing else.
package com.yd.em.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class EmH5Activity extends Activity {

    public static void launch(Context context, String url, String appid, String itemcode, String contentType) {
        Intent intent = new Intent(context, EmH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("appid", appid);
        intent.putExtra("itemcode", itemcode);
        intent.putExtra("contentType", contentType);
        context.startActivity(intent);
    }
}
