// Stand-in of the host platform's entity type: the properties of one entity.
package kd.bos.dataentity.metadata;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DynamicObjectType {

    private final List<IMetadata> properties;

    public DynamicObjectType(String... names) {
        properties = Arrays.stream(names).map(name -> (IMetadata) () -> name).collect(Collectors.toList());
    }

    public List<IMetadata> getProperties() {
        return properties;
    }
}
