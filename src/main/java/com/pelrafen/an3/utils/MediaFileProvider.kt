/*
 * Empty FileProvider subclass, registered as a separate provider class.
 */
package com.pelrafen.an3.utils

import androidx.core.content.FileProvider

class MediaFileProvider : FileProvider()
