/*
 * Gson wrapper that reads the JSON array under "idioms" into a list of AddData entries.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Parameters;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MetaValuesData {
    @SerializedName("idioms")
    public ArrayList<AddData> addDatas = new ArrayList<>();

}
