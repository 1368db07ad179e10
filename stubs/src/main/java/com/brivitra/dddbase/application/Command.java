// Stand-in for the maker's dddbase library: marks a command given to an application service.
package com.brivitra.dddbase.application;

public interface Command {
}
