/*
 * A Drawee view that takes its controller builder from a static supplier set through initialize().
 * Each constructor gets its own builder. setImageURI builds a new controller for the URI and
 * passes the current controller as the old one, so Fresco can reuse it.
 */
package com.obdarex.withu.fresco;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.GenericDraweeView;

public class SimpleDraweeView extends GenericDraweeView {
    private static Supplier<? extends SimpleDraweeControllerBuilder> controllerBuilderSupplier;
    private SimpleDraweeControllerBuilder controllerBuilder;

    public SimpleDraweeView(Context context, GenericDraweeHierarchy genericDraweeHierarchy) {
        super(context, genericDraweeHierarchy);
        initController();
    }

    public SimpleDraweeView(Context context) {
        super(context);
        initController();
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initController();
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initController();
    }

    /**
     * Must run before any view is created, including views inflated from layouts; every instance
     * shares this supplier.
     */
    public static void initialize(Supplier<? extends SimpleDraweeControllerBuilder> controllerBuilderSupplier) {
        SimpleDraweeView.controllerBuilderSupplier = controllerBuilderSupplier;
    }

    private void initController() {
        // Throws NullPointerException with this message if initialize() has not been called.
        Preconditions.checkNotNull(controllerBuilderSupplier, "SimpleDraweeView was not initialized!");
        this.controllerBuilder = controllerBuilderSupplier.get();
    }

    @Override
    public void setImageURI(Uri uri) {
        // The caller context is dropped here. Use setImageURI(Uri, Object) to pass one.
        setImageURI(uri, null);
    }

    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        setController(controllerBuilder.setCallerContext(callerContext).setUri(uri).setOldController(getController()).build());
    }
}
