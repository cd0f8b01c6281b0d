/*
 * Describes one projection parameter as a typed name with an optional label resource and hidden
 * and required flags. Shared constants and a default list cover the common parameters. parseParams
 * turns a space-separated list of tokens into an ordered set that starts from those defaults, and
 * parseArgs splits a definition string into key/value pairs. Instances compare by name alone, so a
 * set holds at most one parameter per name.
 */
package com.solrivio.geocoord.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solrivio.emulator.GeoUtils;
import com.solrivio.geocoord.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ProjParam implements Parcelable, Serializable, Cloneable {
    /**
     * Shared constants. The utm branch of parseParams copies them through ProjParamBuilder before
     * marking the copies required, so the constants themselves stay not required.
     */
    public static final ProjParam CENTRAL_MERIDIAN = (new ProjParamBuilder(ParamType.LONGITUDE, "lon_0")).withNameResId(R.string.central_meridian).build();
    public static final ProjParam CENTRAL_PARALLEL = (new ProjParamBuilder( ParamType.LATITUDE, "lat_0")).withNameResId(R.string.central_parallel).build();
    public static final ProjParam FALSE_EASTING = (new ProjParamBuilder( ParamType.DOUBLE, "x_0")).withNameResId(R.string.false_easting).build();
    public static final ProjParam FALSE_NORTHING = (new ProjParamBuilder( ParamType.DOUBLE, "y_0")).withNameResId(R.string.false_northing).build();
    public static final ProjParam SCALING_FACTOR = (new ProjParamBuilder( ParamType.DOUBLE, "k_0")).withNameResId(R.string.scaling_factor).build();
    public static final ProjParam UTM_ZONE = (new ProjParamBuilder( ParamType.INTEGER, "zone")).withNameResId( R.string.utm_zone).asHidden().build();
    public static final ProjParam SOUTH = (new ProjParamBuilder( ParamType.BOOLEAN, "south")).build();
    /**
     * Filled in the static block below, and that order fixes the order of the default entries in
     * parseParams results.
     */
    public static final List<ProjParam> DEFAULT_PARAMS = new ArrayList();
    /**
     * Maps a parameter name to its label string for names read by parseParams. "k" and "k_0" share
     * one label.
     */
    private static final Map<String,Integer> NAME_RESOURCES;

    public static final Creator<ProjParam> CREATOR;
    ParamType type;
    String name;
    int nameResId;
    boolean hidden;
    boolean required;

    public Object clone() {
        return this.copy();
    }

    public ProjParam(ParamType type, String name) {
        this.type = GeoUtils.checkNotNull(type);
        this.name = GeoUtils.checkNotNull(name);
    }

    public ParamType getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public int getNameResId() {
        return nameResId;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isRequired() {
        return this.required;
    }

    /**
     * Hash and equality use only the name, so params of different types with the same name are
     * equal. parseParams relies on this to detect duplicates.
     */
    public int hashCode() {
        return this.name.hashCode();
    }

    public boolean equals(Object other) {
        if(other instanceof ProjParam) {
            ProjParam that = (ProjParam)other;
            return GeoUtils.objectsEqual(this.name, that.name);
        } else {
            return false;
        }
    }

    public String toString() {
        // Type code character: 'r' angle, 'd' double, 'i' integer, 's' string, 'b' boolean
        int code = 32;
        if(!ParamType.ANGLE.equals(this.type) && !ParamType.LONGITUDE.equals(this.type) && !ParamType.LATITUDE.equals(this.type)) {
            if(ParamType.DOUBLE.equals(this.type)) {
                code = 100;
            } else if(ParamType.INTEGER.equals(this.type)) {
                code = 105;
            } else if(ParamType.STRING.equals(this.type)) {
                code = 115;
            } else if(ParamType.BOOLEAN.equals(this.type)) {
                code = 98;
            }
        } else {
            code = 114;
        }

        // Examples: a visible LONGITUDE param lon_0 gives "[+rlon_0=]", a visible BOOLEAN south
        // gives "[+bsouth]", and the hidden INTEGER zone gives "+izone=". A type outside the
        // listed ones leaves a space as the code character.
        StringBuilder sb = new StringBuilder();
        if(!this.hidden) {
            sb.append("[");
        }

        sb.append("+").append((char)code).append(this.name);
        if(code != 98) {
            sb.append("=");
        }

        if(!this.hidden) {
            sb.append("]");
        }

        return sb.toString();
    }

    /**
     * Copies fields through Object.clone, and clone() delegates here. The copy equals this param
     * because only the name is compared.
     */
    public ProjParam copy() {
        ProjParam result = null;

        try {
            result = (ProjParam)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Read-only view of DEFAULT_PARAMS; any write through the view throws
     * UnsupportedOperationException.
     */
    public static List<ProjParam> getDefaultParams() {
        return Collections.unmodifiableList(DEFAULT_PARAMS);
    }

    /**
     * Keeps only tokens starting with '+' and splits each at its first '='. "+proj=utm +zone=33
     * +south" gives proj→utm, zone→33 and south→null, in that order. A repeated key takes the
     * later value but keeps its first position, and the empty token left by leading whitespace is
     * skipped.
     */
    public static LinkedHashMap<String,String> parseArgs(String args) {
        LinkedHashMap result = new LinkedHashMap();
        String[] strarr = args.split("\\s+");

        for (String entry : strarr) {
            if(entry.startsWith("+")) {
                int idx = entry.indexOf(61);
                if(idx != -1) {
                    result.put(entry.substring(1, idx), entry.substring(idx + 1));
                } else {
                    result.put(entry.substring(1), null);
                }
            }
        }

        return result;
    }

    /**
     * Starts from four required copies of the defaults when proj is "utm" in any case, or from all
     * five shared defaults otherwise. It then appends one param per token. Each token loses its
     * first two characters and, unless its type parses as BOOLEAN, its last one, so "+rlat_1="
     * yields lat_1.
     */
    public static LinkedHashSet<ProjParam> parseParams(String proj, String params) {
        LinkedHashSet result = new LinkedHashSet(5);
        if("utm".equalsIgnoreCase(proj)) {
            result.add(ProjParamBuilder.fromParam(CENTRAL_MERIDIAN).asRequired().build());
            result.add(ProjParamBuilder.fromParam(CENTRAL_PARALLEL).asRequired().build());
            result.add(ProjParamBuilder.fromParam(FALSE_EASTING).asRequired().build());
            result.add(ProjParamBuilder.fromParam(FALSE_NORTHING).asRequired().build());
        } else {
            result.addAll(getDefaultParams());
        }

        if(!TextUtils.isEmpty(params)) {
            String[] args = params.split("\\s+");

            for (String arg : args) {
                ParamType paramType = ParamType.parse(arg);
                int ix = arg.length();
                // Non-boolean parameters carry a trailing '='
                if (paramType != ParamType.BOOLEAN) {
                    --ix;
                }

                String name = arg.substring(2, ix);
                // A name already present, including a default such as lon_0, throws instead of
                // replacing the existing entry.
                if (result.contains(new ProjParam(paramType, name))) {
                    throw new IllegalArgumentException("Duplicate parameter " + name);
                }

                ProjParamBuilder builder = new ProjParamBuilder(paramType, name);
                if (NAME_RESOURCES.containsKey(name)) {
                    builder.withNameResId(NAME_RESOURCES.get(name));
                }

                // zone is hidden as in UTM_ZONE, so toString leaves out the brackets for it.
                if ("zone".equalsIgnoreCase(name)) {
                    builder.asHidden();
                }

                result.add(builder.build());
            }
        }

        return result;
    }

    static {
        // Runs after the field initialisers above, so the constants already exist; CREATOR is
        // assigned last.
        DEFAULT_PARAMS.add(CENTRAL_MERIDIAN);
        DEFAULT_PARAMS.add(CENTRAL_PARALLEL);
        DEFAULT_PARAMS.add(FALSE_EASTING);
        DEFAULT_PARAMS.add(FALSE_NORTHING);
        DEFAULT_PARAMS.add(SCALING_FACTOR);
        NAME_RESOURCES = new HashMap<>(20);
        NAME_RESOURCES.put( "lon_0", R.string.central_meridian);
        NAME_RESOURCES.put("lat_0", R.string.central_parallel);
        NAME_RESOURCES.put("lat_1", R.string.first_standard_parallel);
        NAME_RESOURCES.put("lat_2", R.string.second_standard_parallel);
        NAME_RESOURCES.put("lat_ts", R.string.lat_of_true_scale);
        NAME_RESOURCES.put("x_0", R.string.easting_of_false_origin);
        NAME_RESOURCES.put("y_0", R.string.northing_of_false_origin);
        NAME_RESOURCES.put("k_0", R.string.scaling_factor);
        NAME_RESOURCES.put("k", R.string.scaling_factor);
        NAME_RESOURCES.put("lat_b", R.string.lat_beta);
        NAME_RESOURCES.put("ns", R.string.param_ns);
        NAME_RESOURCES.put("no_cut", R.string.param_no_cut);
        NAME_RESOURCES.put("guam", R.string.guam);

        CREATOR = new ProjParamCreator();
    }

    /**
     * Reads in the order writeToParcel writes: type, name, label id, hidden, required.
     */
    protected ProjParam(Parcel in) {
        this.type = (ParamType) in.readValue(ParamType.class.getClassLoader());
        this.name = in.readString();
        this.nameResId = in.readInt();
        this.hidden = in.readByte() != 0;
        this.required = in.readByte() != 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.nameResId);
        dest.writeByte((byte) (this.hidden ? 1 : 0));
        dest.writeByte((byte) (this.required ? 1 : 0));
    }
}
