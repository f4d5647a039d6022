/*
 * Name prefixes that IdProvider joins with its own suffixes to form its preferences file name and
 * keys.
 */
package com.priravan.taxista.helpers;

public class StorageHelper {
    public static final String FILE_NAME_PREFIX = "com.priravan.taxista.storage.file.";
    public static final String PARAM_PREFIX     = "com.priravan.taxista.storage.param.";
}
