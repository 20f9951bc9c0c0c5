// Stand-in for Google's User Messaging Platform: the provider of ConsentInformation (a_3 = get it).
package z3;

public class E_2 {
    private final J_2 info;

    public E_2(b_2 client) {
        this.info = new J_2(client);
    }

    public Object a_3() {
        return info;
    }
}
