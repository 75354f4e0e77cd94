// Stand-in of the host platform's metadata: here only a property's name.
package kd.bos.dataentity.metadata;

public interface IMetadata {

    String getName();
}
