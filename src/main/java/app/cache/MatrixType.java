/*
 * Gson type token for reading a JSON array of int arrays back as int[][].
 */
package app.cache;

import com.google.gson.reflect.TypeToken;

public class MatrixType extends TypeToken<int[][]> {
}
