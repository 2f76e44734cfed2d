/*
 * Holds app-wide strings: user-facing messages, asset page addresses, short tag values, and site
 * and store addresses. It also holds three mutable selection variables and serverUrl, which
 * rewrites a server address when the step.server property is set.
 */
package edu.dorvimex.step.step.controller.utilities

val INVALID_USERNAME ="Invalid Username & Password"
val MDCAT_PAST_PAPER2017 ="file:///android_asset/MDCAT2017/UHS2017.html"
val MDCAT_PAST_PAPER2016 ="file:///android_asset/MDCAT2016/MDCAT2016.html"
val MDCAT_PAST_PAPER2014 ="file:///android_asset/MCAT2014/MDCAT2014.html"

val MDCAT_PAST_PAPER2013 ="file:///android_asset/MDCAT2013.html"
val MDCAT_PAST_PAPER2012 ="file:///android_asset/MDCAT2012/MDCAT2012.html"
val ECAT_PAST_PAPER2017 ="file:///android_asset/ECAT2017/ECAT2017.html"
val ECAT_PAST_PAPER2016 ="file:///android_asset/ECAT2016/ECAT2016.html"

val ECAT_PAST_PAPER2015 ="file:///android_asset/ECAT2015/ECAT2015.html"

val ECAT_PAST_PAPER2013 ="file:///android_asset/ECAT2013/ECAT2013.html"
val USER_LOGOUT_MESSAGE ="Are you sure you want to logout?"
val USER_QUIT_MESSAGE ="Are you sure you want to Quit?"

val OTP_MESSAGE ="OTP Already send to your regitered number. Didn't you receive yet? Regenrate it"
val CHECK_INTERNET ="Please Connect Internet Connection"

val SOMETHING_WRONG ="Something went wrong"
val USER_LOGIN ="login"
val CHECK_PASTPAPER ="paper"
val CHECK_ACTIVITY ="cehck"
/**
 * Unlike the other values these are var, top-level mutable state shared by every caller in the
 * process, so a write from any screen changes what later readers see.
 */
var SUBJECT =""
var PART =""
var PART_FULL =""
val ABOUT_US ="file:///android_asset/about.html"

val STEP_WEBSITE ="http://www.college.example/"
val PRODUCTION_URL ="https://cms.college.example/"
val APPLICATION_URL ="https://play.google.com/store/apps/details?id=edu.dorvimex.step.step"
/**
 * The store address is repeated inside this text rather than built from APPLICATION_URL, so
 * changing one leaves the other as it was.
 */
val SHARE_EXTRA_TEXT ="\nLet me recommend you this application\n\n https://play.google.com/store/apps/details?id=edu.dorvimex.step.step\n\n"

/**
 * A server URL as the app calls it: with the system property step.server set (for example
 * http://127.0.0.1:8765/), "https://host/path" becomes "<step.server>host/path", so every host is
 * served by the stand-in server; unset, the URL stays as given.
 */
fun serverUrl(url: String): String =
    System.getProperty("step.server")?.let { it.trimEnd('/') + "/" + url.substringAfter("://") } ?: url
