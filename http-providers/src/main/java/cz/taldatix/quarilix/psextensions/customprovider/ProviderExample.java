package cz.taldatix.quarilix.psextensions.customprovider;

import com.quarilix.template.engine.NdConstrainedListProvider;
import com.quarilix.template.engine.NdDefaultTemplateValueProvider;
import com.quarilix.template.engine.NdProviderContext;
import com.quarilix.template.engine.NdProviderStaticArg;

/**
 * Does the template engine's part for one provider: ProviderExample providerClass name=value...
 * It creates the provider, resets it, sets the template's arguments and prints each allowed
 * value with its display value.
 */
public class ProviderExample {

	public static void main(String[] args) throws Exception {
		NdDefaultTemplateValueProvider provider = (NdDefaultTemplateValueProvider) Class.forName(args[0])
				.getDeclaredConstructor().newInstance();
		NdProviderContext context = new NdProviderContext(args[0]);
		NdProviderStaticArg[] templateArgs = new NdProviderStaticArg[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			String[] nameValue = args[i].split("=", 2);
			templateArgs[i - 1] = new NdProviderStaticArg(nameValue[0], nameValue[1]);
		}
		provider.reset(context);
		provider.setArgs(context, templateArgs);
		String[] values = ((NdConstrainedListProvider) provider).getAllowedInstantiationValues(context);
		Object[] display = ((NdConstrainedListProvider) provider).getAllowedDisplayValues(context);
		for (int i = 0; i < values.length; i++)
			System.out.printf("%s\t%s\n", values[i], display[i]);
	}
}
