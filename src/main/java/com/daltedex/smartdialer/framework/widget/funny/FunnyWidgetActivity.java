package com.daltedex.smartdialer.framework.widget.funny;

import com.daltedex.smartdialer.framework.activity.BasicActivity;

import kotlin.Metadata;

@Metadata
public final class FunnyWidgetActivity extends BasicActivity {
}
