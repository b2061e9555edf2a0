/*
 * Gson model for a photoset response: a status string and a PhotoSet that holds paging values and
 * a list of Photo entries. Each field is filled from the JSON key named in its annotation, and any
 * absent key leaves the field at its default.
 */
package lighting.text.art.textart.lightseffect.light.texteffects.photomaker.Extras.Parameters;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageListResponse {
    @SerializedName("stat")
    public String stat;
    @SerializedName("photoset")
    public PhotoSet photoset;


    public class PhotoSet {
        @SerializedName("id")
        public String id;
        @SerializedName("primary")
        public String primary;
        @SerializedName("owner")
        public String owner;
        @SerializedName("ownername")
        public String ownername;
        /**
         * Filled from the JSON "photo" array.
         */
        @SerializedName("photo")
        public ArrayList<Photo> photoList = new ArrayList<>();

        @SerializedName("page")
        public String page;
        /**
         * Both "per_page" and "perpage" are mapped, so either spelling in the response is
         * captured.
         */
        @SerializedName("per_page")
        public String per_page;
        @SerializedName("perpage")
        public String perpage;
        @SerializedName("pages")
        public String pages;
        /**
         * The only numeric field in PhotoSet; every other paging value is kept as a string.
         */
        @SerializedName("total")
        public int total;
        @SerializedName("title")
        public String title;

        /**
         * Every field is a string, including height_o and width_o, so callers parse them before
         * using them as numbers. url_o or url_m stays null when the response leaves that size out.
         */
        public class Photo {
            @SerializedName("id")
            public String id;
            @SerializedName("isprimary")
            public String isprimary;
            @SerializedName("secret")
            public String secret;
            @SerializedName("server")
            public String server;
            @SerializedName("farm")
            public String farm;
            @SerializedName("title")
            public String title;
            @SerializedName("isfriend") public String isfriend;
            @SerializedName("isfamily") public String isfamily;
            @SerializedName("ispublic") public String ispublic;
            @SerializedName("url_o") public String url_o;
            @SerializedName("height_o") public String height_o;
            @SerializedName("width_o") public String width_o;
            @SerializedName("url_m") public String url_m;
        }
    }

}
