// Replacement for skin-support (skin.support), a plain stand-in: keeps the name of the skin asked for and
// applies nothing. Needs no initialisation.
package skin.support;

public class SkinCompatManager {

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();
    private String skinName = "";

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void loadSkin(String skinName) {
        this.skinName = skinName;
    }

    /** The skin last asked for, "" before any. */
    public String getCurSkinName() {
        return skinName;
    }
}
