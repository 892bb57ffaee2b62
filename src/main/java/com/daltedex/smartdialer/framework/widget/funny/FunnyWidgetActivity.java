/*
 * An empty activity subclass of BasicActivity that declares no members of its own.
 */
package com.daltedex.smartdialer.framework.widget.funny;

import com.daltedex.smartdialer.framework.activity.BasicActivity;

public final class FunnyWidgetActivity extends BasicActivity {
}
