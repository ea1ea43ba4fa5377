/*
 * Empty package-private class with no members, fields or behaviour.
 */
package com.hf.quotedreplies;

class QuotedApp_ComponentTreeDeps {
}
