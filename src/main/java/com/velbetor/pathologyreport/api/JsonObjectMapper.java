package com.velbetor.pathologyreport.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The JsonObjectMapper class turns entities into the JSON the service reads, and the service's
 * JSON arrays back into lists of entities.
 */
public class JsonObjectMapper {
    private Gson gson = new Gson();

    public String unMap(Object object) {
        return gson.toJson(object);
    }

    public <T> ArrayList<T> map(String json, Class<T> type) {
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }
}
