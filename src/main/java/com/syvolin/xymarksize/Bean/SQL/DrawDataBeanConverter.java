/*
 * Plugs into greenDAO so an entity's shape list is kept in a single text column, converted through
 * Gson on each call.
 */
package com.syvolin.xymarksize.Bean.SQL;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Stores a shape list as JSON text; null stays null.
 */
public class DrawDataBeanConverter implements PropertyConverter<List<DrawDataBean>, String> {

    @Override
    public List<DrawDataBean> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // TypeToken keeps the element type, so entries come back as DrawDataBean rather than
        // generic maps. Enum modes round-trip by constant name.
        return new Gson().fromJson(databaseValue, new TypeToken<List<DrawDataBean>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<DrawDataBean> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
