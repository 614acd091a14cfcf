/*
 * Response type that adds no fields or methods to CommonRes.
 */
package com.velbevik.show.server.data;

public class DelArticleRes extends CommonRes {


}
