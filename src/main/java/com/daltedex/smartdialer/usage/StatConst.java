/*
 * A shared constant naming one stat record path for callers.
 */
package com.daltedex.smartdialer.usage;

public class StatConst {
    public static final String MATRIX_PATH = "path_matrix";
}
