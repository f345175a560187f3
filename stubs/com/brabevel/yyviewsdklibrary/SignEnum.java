// Stand-in for the maker's view library (not served by any registry).
package com.brabevel.yyviewsdklibrary;

public enum SignEnum {
    alijia2021
}
