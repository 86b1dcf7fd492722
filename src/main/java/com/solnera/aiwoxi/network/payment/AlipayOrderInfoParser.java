/*
 * Pulls a payment order string out of a raw JSON reply. It reads Data as an object, or takes the
 * first element when Data is an array. It then returns the first non-empty value among AliStr,
 * orderInfo and Info. Info is accepted only if it contains alipay_sdk= or partner=, and an empty
 * string is returned otherwise.
 */
package com.solnera.aiwoxi.network.payment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class AlipayOrderInfoParser {
    private AlipayOrderInfoParser() {
    }

    public static String parse(String responseJson) {
        if (responseJson == null || responseJson.trim().isEmpty()) {
            return "";
        }
        // Malformed text makes the parser throw, and a top-level array or primitive makes
        // getAsJsonObject throw; neither case is caught here.
        JsonObject root = JsonParser.parseString(responseJson).getAsJsonObject();
        JsonObject order = firstObject(root.get("Data"));
        if (order == null) {
            return "";
        }
        String aliStr = stringValue(order, "AliStr");
        if (!aliStr.isEmpty()) {
            return aliStr;
        }
        String orderInfo = stringValue(order, "orderInfo");
        if (!orderInfo.isEmpty()) {
            return orderInfo;
        }
        String info = stringValue(order, "Info");
        return info.contains("alipay_sdk=") || info.contains("partner=") ? info : "";
    }

    private static JsonObject firstObject(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (data.isJsonObject()) {
            return data.getAsJsonObject();
        }
        if (data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            // Only element 0 is examined, so an array whose first item is not an object yields
            // null even if later items are objects.
            if (!array.isEmpty() && array.get(0).isJsonObject()) {
                return array.get(0).getAsJsonObject();
            }
        }
        return null;
    }

    private static String stringValue(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // Numbers and booleans come back as their text, while a nested JSON object here throws.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
