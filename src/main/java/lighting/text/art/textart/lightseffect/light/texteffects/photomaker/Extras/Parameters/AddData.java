/*
 * Gson model whose fields take the JSON keys named in each annotation; MetaValuesData keeps a list
 * of these under "idioms". A key absent from the JSON leaves its field null.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Parameters;

import com.google.gson.annotations.SerializedName;

public class AddData {

    @SerializedName("banner")
    public String banner;
    @SerializedName("ads")
    public String ads;
    @SerializedName("applink")
    public String applink;
    @SerializedName("counter")
    public String counter;
    @SerializedName("appname")
    public String appname;
    @SerializedName("loader")
    public String loader;
    @SerializedName("appicon")
    public String appicon;

}
