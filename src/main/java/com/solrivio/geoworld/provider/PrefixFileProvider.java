package com.solrivio.geoworld.provider;

import android.support.v4.content.FileProvider;

/**
 * The content provider that shares attachment files of the storage folders; FileStorage builds
 * their content Uris with getUriForFile under its "storage_content_authority".
 */
public class PrefixFileProvider extends FileProvider
{
}
