package com.daltedex.module_pixelpaint.util;

/**
 * The module's name for {@link com.daltedex.smartdialer.utils.ServerTimeHelper}.
 */
public class ServerTimeHelper extends com.daltedex.smartdialer.utils.ServerTimeHelper {
}
