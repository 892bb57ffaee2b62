/*
 * Renders one event's string map as a two-line, fixed-width text record. The header line holds the
 * ids, the type columns, the origin prefix and a name. An indented second line carries
 * page-transition or ad fields, and missing map values mostly print as "null".
 */
package com.daltedex.business.func.autobots

object AutobotsDump {
  fun dump(path: String, values: Map<String, String>): String {
    // PAGE events always get sub type PAGE_DURATION, so they take the duration branch below; other
    // paths use sub_type and fall back to the path itself.
    val subPath = when (path) {
      "PAGE" -> "PAGE_DURATION"
      else -> values["sub_type"] ?: path
    }
    return java.lang.StringBuilder().apply {
      val origin = values["origin"] ?: "null"
      // Keeps the text before the first underscore, e.g. "home_banner" gives "home"; without an
      // underscore the whole origin is kept.
      val prefixEnd: Int = if (origin.contains("_")) origin.indexOf("_") else origin.length
      val originPrefix = origin.substring(0, prefixEnd)
      val session = when (path) {
        "SESSION" -> values["id"];
        else -> values["session"]
      }
      append(String.format("%-4s", values["gesid"]))
      append(String.format("%-8s ", session))
      // The path and sub-type columns total 22 characters in both branches (8+14 or 6+16), so
      // later columns stay aligned.
      if (path == "SESSION") {
        append(String.format("%-8s", path))
        append(String.format("%-14s", subPath))
      } else {
        append(String.format("%-6s", path))
        append(String.format("%-16s", subPath))
      }
      append(String.format("%-13s", originPrefix))

      if (subPath.startsWith("SESSION_")) {
        append("origin_name=")
        append(values["origin_name"] ?: "null")
      } else {
        append("name=")
        append(values["name"] ?: "null")
      }

      // Only the first matching branch appends, so an AD event with sub type CLICK shows page_id
      // once.
      if (path == "PAGE") {
        append(", id=")
        append(values["id"] ?: "null")
      } else if (subPath == "CLICK") {
        append(", page_id=")
        append(values["page_id"] ?: "null")
      } else if (path == "AD") {
        append(", page_id=")
        append(values["page_id"] ?: "null")
      }
      append("\n")
      if (subPath.startsWith("PAGE_")) {
        append("    origin_id=")
        append(values["origin_id"] ?: "null")
        append(", target_id=")
        append(values["target_id"] ?: "null")
        append(", origin_name=")
        append(values["origin_name"] ?: "null")
        if (subPath.contains("DURATION")) {
          append(", duration=")
          append(values["duration"])
        }
      } else if (path == "AD") {
        append("     ad_session=")
        append(values["id"] ?: "null")
      }
    }.toString()
  }
}
