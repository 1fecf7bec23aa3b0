/*
 * An empty FileProvider subclass, giving a separately registrable provider class.
 */
package com.yd.common.download;

import androidx.core.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {
}
