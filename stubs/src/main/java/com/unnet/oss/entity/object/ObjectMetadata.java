// Stand-in for the object-store SDK (not on Maven Central): the metadata sent with a stored object.
package com.unnet.oss.entity.object;

public class ObjectMetadata {
}
