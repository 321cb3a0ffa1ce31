package at.ixdavan.genome.genesis.promoser;

/**
 * An option of a Promoser request, as the result reports it.
 */
public class PromoserOption {

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
