package com.v380.main.impl;

import android.content.Context;

/**
 * The constructor is private, so instances come from getInstance_.
 */
public final class FristImpl_
    extends FristImpl
{

    private Context context_;

    private FristImpl_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static FristImpl_ getInstance_(Context context) {
        return new FristImpl_(context);
    }

    private void init_() {
    }

    /**
     * Replaces only context_. FristImpl keeps the context it was built with.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
