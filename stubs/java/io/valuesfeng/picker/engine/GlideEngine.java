// Stand-in for the Picker library (not served by any registry): only the members this app calls.
package io.valuesfeng.picker.engine;

/**
 * The image-loading engine a caller chooses for the picker's thumbnails. The system picker used
 * here draws its own thumbnails, so the engine carries no behaviour.
 */
public class GlideEngine {
}
