/*
 * Gson deserializer that builds a RecommendTabItem and chooses the class of its detail from the
 * "style" string. Title, style and order id are read first, defaulting to "", "" and 0. The item
 * is created with a null detail, and then the "detail" object is parsed with a new Gson instance.
 * That object becomes RecommendToday for "recommend_today", DeliveryGameInfo for "delivery_game",
 * and RecommendTabItemDetailEntity for every other style, named or not. Because the detail is not
 * parsed through the context, adapters registered on the outer Gson are not applied to it.
 */
package com.daltedex.smartdialer.home.recommend.bean.gson;

import com.daltedex.smartdialer.home.recommend.bean.DeliveryGameInfo;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabItem;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabItemDetailEntity;
import com.daltedex.smartdialer.home.recommend.bean.RecommendToday;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Optional;


public final class RecommendTabItemAdapter implements JsonDeserializer<RecommendTabItem> {

    @Override
    public RecommendTabItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RecommendTabItem recommendTabItem = null;
        JsonObject jsonObject;
        // Input that is not a JSON object makes getAsJsonObject throw; an object without "style"
        // yields null rather than an item.
        if (json == null || (jsonObject = json.getAsJsonObject()) == null || !jsonObject.has("style")) {
            return recommendTabItem;
        } else {
            // Optional only covers an absent key; an explicit JSON null value reaches getAsString
            // and throws. For example, {"style":"x"} gives title "" and order id 0.
            String title = Optional.ofNullable(jsonObject.get("title"))
                    .map(JsonElement::getAsString)
                    .orElse("");
            String style = Optional.ofNullable(jsonObject.get("style"))
                    .map(JsonElement::getAsString)
                    .orElse("");
            Integer orderId = Optional.ofNullable(jsonObject.get("order_id"))
                    .map(JsonElement::getAsInt)
                    .orElse(0);
            recommendTabItem = new RecommendTabItem(title, style, orderId, null);
            // a missing "detail" is parsed as null
            JsonElement detail = jsonObject.get("detail");
            JsonObject detailObject = detail != null ? detail.getAsJsonObject() : null;
            // Gson's fromJson returns null for a null element, so with no detail object the item's
            // detail stays null whatever the style.
            switch (style) {
                case "vertical_card":
                    recommendTabItem.setDetail(new Gson().fromJson(detailObject, RecommendTabItemDetailEntity.class));
                    break;
                case "recommend_today":
                    recommendTabItem.setDetail(new Gson().fromJson(detailObject, RecommendToday.class));
                    break;
                case "new_game_style":
                    recommendTabItem.setDetail(new Gson().fromJson(detailObject, RecommendTabItemDetailEntity.class));
                    break;
                case "game_box_style":
                    recommendTabItem.setDetail(new Gson().fromJson(detailObject, RecommendTabItemDetailEntity.class));
                    break;
                case "side_image":
                    recommendTabItem.setDetail(new Gson().fromJson(detailObject, RecommendTabItemDetailEntity.class));
                    break;
                case "delivery_game":
                    recommendTabItem.setDetail(new Gson().fromJson(detailObject, DeliveryGameInfo.class));
                    break;
                case "card_group":
                    recommendTabItem.setDetail(new Gson().fromJson(detailObject, RecommendTabItemDetailEntity.class));
                    break;
                // An unrecognised style, such as "banner", is still parsed as
                // RecommendTabItemDetailEntity, the same as most named styles.
                default:
                    recommendTabItem.setDetail(new Gson().fromJson(detailObject, RecommendTabItemDetailEntity.class));
                    break;
            }
        }
        return recommendTabItem;
    }

}
