// Part of the stand-in backend (see StandInBackend): the business map module's category lists
// (BusinessActivity, BusinessOrderActivity, BusinessRecActivity).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /feeds/business/showAll?city&province&uid        {all: [{categoryId, icon,
 *                                                      categoryName, videoItems}]}: the city's
 *                                                      categories, each with its videos
 * GET /feeds/business/showOne?categoryId&city&...&pageNum&pageSize   {data: [videos]}: one
 *                                                      category's videos, paged from 1
 * GET /feeds/business/recommend?categoryId&city&...&pageNum&pageSize [videos]: the videos
 *                                                      recommended beside that category, paged
 * Categories are in "businessCategories" (city, videoIds, recommendIds); an unknown category is
 * refused.
 */
final class BusinessRoutes {

    private BusinessRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();

        backend.route("GET", "/feeds/business/showAll", StandInBackend.Auth.OPTIONAL, call -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : state.array("businessCategories")) {
                JsonObject category = e.getAsJsonObject();
                if (!category.get("city").getAsString().equals(call.param("city"))) {
                    continue;
                }
                JsonObject block = new JsonObject();
                block.add("categoryId", category.get("categoryId"));
                block.add("icon", category.get("icon"));
                block.add("categoryName", category.get("categoryName"));
                block.add("videoItems", videos(state, category.getAsJsonArray("videoIds"), 1, Integer.MAX_VALUE));
                all.add(block);
            }
            JsonObject data = new JsonObject();
            data.add("all", all);
            return data;
        });

        backend.route("GET", "/feeds/business/showOne", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject category = category(state, call);
            JsonObject data = new JsonObject();
            data.add("data", videos(state, category.getAsJsonArray("videoIds"), number(call, "pageNum"), number(call, "pageSize")));
            return data;
        });

        backend.route("GET", "/feeds/business/recommend", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject category = category(state, call);
            return videos(state, category.getAsJsonArray("recommendIds"), number(call, "pageNum"), number(call, "pageSize"));
        });
    }

    private static JsonObject category(BackendState state, StandInBackend.Call call) throws StandInBackend.ApiError {
        JsonObject category = state.find("businessCategories", "categoryId", call.param("categoryId"));
        if (category == null) {
            throw StandInBackend.ApiError.notFound("分类不存在");
        }
        return category;
    }

    private static int number(StandInBackend.Call call, String name) throws StandInBackend.ApiError {
        try {
            int n = Integer.parseInt(call.param(name));
            if (n >= 1) {
                return n;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw StandInBackend.ApiError.badRequest("分页参数错误");
    }

    /** The videos of the ids, page pageNum of pageSize, as list items with their cover URLs. */
    static JsonArray videos(BackendState state, JsonArray ids, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        long from = (long) (pageNum - 1) * pageSize;
        for (int i = 0; i < ids.size(); i++) {
            JsonObject video = state.find("videos", "videoId", ids.get(i).getAsString());
            if (video == null || i < from || i >= from + pageSize) {
                continue;
            }
            JsonObject item = video.deepCopy();
            item.remove("coverColor");
            item.addProperty("coverUrl", StaticRoutes.coverUrl(state, video.get("videoId").getAsString()));
            JsonObject author = state.find("users", "uid", video.get("uid").getAsString());
            item.addProperty("avatar", author != null && author.has("avatar") ? author.get("avatar").getAsString() : "");
            page.add(item);
        }
        return page;
    }
}
