import java.util.Arrays;

/** Prints a resource id from an R table: java -cp target/classes examples/ResourceId.java <package> <type> <name> */
public class ResourceId {
    public static void main(String[] args) throws Exception {
        Object value = Class.forName(args[0] + ".R$" + args[1]).getField(args[2]).get(null);
        if (value instanceof int[]) {
            System.out.println(Arrays.toString((int[]) value));
        } else {
            System.out.println(String.format("0x%08x", (Integer) value));
        }
    }
}
