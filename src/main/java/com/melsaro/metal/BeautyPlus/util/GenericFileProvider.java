/*
 * Subclasses FileProvider without adding or overriding any member.
 */
package com.melsaro.metal.BeautyPlus.util;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
