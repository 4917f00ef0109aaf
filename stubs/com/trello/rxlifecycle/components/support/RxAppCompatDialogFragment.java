package com.trello.rxlifecycle.components.support;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * Stand-in for RxLifecycle's dialog fragment base: the served 1.0 is built on the old support
 * library, which can't be mixed with androidx. The app's dialogs use none of its lifecycle
 * members, so it is AppCompatDialogFragment under the name they extend.
 */
public class RxAppCompatDialogFragment extends AppCompatDialogFragment {
}
