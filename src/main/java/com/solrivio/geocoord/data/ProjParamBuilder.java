/*
 * Collects a parameter's type, name, label resource and flags through chained setters. Each build
 * call makes a new ProjParam, so one builder can produce several independent params. fromParam
 * starts a builder from an existing param, which lets parseParams mark copies of the shared
 * constants as required without changing the constants.
 */
package com.solrivio.geocoord.data;

import com.solrivio.emulator.GeoUtils;

public class ProjParamBuilder {
    private ParamType type;
    private String name;
    private int nameResId = 0;
    private boolean hidden = false;
    private boolean required = false;

    public ProjParamBuilder(ParamType type, String name) {
        this.type = GeoUtils.checkNotNull(type);
        this.name = GeoUtils.checkNotNull(name);
    }

    public static ProjParamBuilder fromParam(ProjParam param) {
        ProjParamBuilder builder = new ProjParamBuilder(param.type, param.name);
        builder.required = param.required;
        builder.hidden = param.hidden;
        builder.nameResId = param.nameResId;
        return builder;
    }

    public ProjParamBuilder withNameResId(int resId) {
        this.nameResId = resId;
        return this;
    }

    public ProjParamBuilder asHidden() {
        this.hidden = true;
        return this;
    }

    public ProjParamBuilder asRequired() {
        this.required = true;
        return this;
    }

    public ProjParam build() {
        ProjParam param = new ProjParam(this.type, this.name);
        param.nameResId = this.nameResId;
        param.hidden = this.hidden;
        param.required = this.required;
        return param;
    }
}
