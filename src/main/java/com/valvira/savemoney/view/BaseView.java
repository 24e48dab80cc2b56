/*
 * Subclasses must also supply onClick, since the base declares View.OnClickListener without a
 * body; both fields stay null until a subclass sets them.
 */
package com.valvira.savemoney.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A piece of UI built in code (list footers, the update view): subclasses inflate content_view
 * with inflater and hand it out through getContentView.
 */
public abstract class BaseView implements View.OnClickListener {

    protected LayoutInflater inflater;
    protected View content_view;

    public abstract View getContentView();
}
