// Stand-in for the maker's dddbase library: marks an application service.
package com.brivitra.dddbase.application;

public interface Application {
}
