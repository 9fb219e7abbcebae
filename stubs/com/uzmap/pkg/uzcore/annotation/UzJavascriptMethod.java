// Stand-in for the module engine's mark of a method that JS calls.
package com.uzmap.pkg.uzcore.annotation;

public @interface UzJavascriptMethod {
}
