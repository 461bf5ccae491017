/*
 * Stands in for AQuery's own com.androidquery.AQuery of android-query 0.25.9 (Maven Central), which
 * it shadows on the classpath: the same four constructors, but each also resets the query options,
 * as id(View) and recycle(View) do. In that jar only reset() sets the image cache policy, so
 * new AQuery(view).image(...) (the app's way) threw a NullPointerException.
 */
package com.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AQuery extends AbstractAQuery<AQuery> {

    public AQuery(Activity act) {
        super(act);
        reset();
    }

    public AQuery(View root) {
        super(root);
        reset();
    }

    public AQuery(Context context) {
        super(context);
        reset();
    }

    public AQuery(Activity act, View root) {
        super(act, root);
        reset();
    }
}
