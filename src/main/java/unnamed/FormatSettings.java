/*
 * An abstract holder of two integer settings whose defaults are 3 and 1.
 */
package unnamed;

public abstract class FormatSettings {
    public int indentSize = 3;
    public int indentStep = 1;
}
