package edu.dorvimex.step.step.model;

/**
 * Element of the news feed array that APIInterface.getNewsFeedArray declares; nothing reads its fields.
 */
public class NewsFeedList {
}
