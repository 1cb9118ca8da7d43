package com.solvefen;

import android.support.v4.content.FileProvider;

/**
 * A distinct subclass lets this provider be declared in the manifest without clashing with other
 * FileProvider declarations.
 */
public class UpdateFileProvider extends FileProvider {
}
