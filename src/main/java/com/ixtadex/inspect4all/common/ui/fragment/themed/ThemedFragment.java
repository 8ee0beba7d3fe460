package com.ixtadex.inspect4all.common.ui.fragment.themed;

import app.base.ExtendedFragment;

/**
 * Base of the screens shown in a themed activity's container: the title each one returns from
 * getTitle is handed to the host activity on resume (see ExtendedFragment).
 */
public abstract class ThemedFragment extends ExtendedFragment {
}
