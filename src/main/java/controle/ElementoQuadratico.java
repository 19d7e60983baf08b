package controle;

import resultados.Tensoes;

import utilidades.IntegralNumerica;

public class ElementoQuadratico {
	
	/************************************Variaveis de controle de elementos**************************************/
	
	private int nVertices, iEl;
	private double[][] vertice;
	private int[] numeroGlobal, direcaoGlobal;
	private double[] N, nS;
	private double[][] dN, dnS, jacobiano, invJ;
	private double dNiDxL[], dNiDyL[], dNiDzL[];
	private double dNjDxL[], dNjDyL[], dNjDzL[];
	private double[] xInt, yInt, zInt; //localização dos pontos de integração
	private IntegralNumerica integral3D, integral2D, integral1D, integral0D, integral14;
	private Tensoes tensao;
	
	/************************************Variaveis para a matriz de rigidez**************************************/
	
	private double[][] K; //Proto-Matriz de rigidez para a integral
	private double[][] kInt; //Matriz de Rigidez do Elemento	
	private double[] forcas; //vetor de esforços do elemento
	private double[] eps, epsDev;
	private double lambda, mu;
	private double sigmaxx, sigmayy, sigmazz;
	private double sigmaxy, sigmaxz, sigmayz;
	
	//Construtor
	public ElementoQuadratico(){
	}
	
	public ElementoQuadratico(int numeroDoElemento){
		iEl=numeroDoElemento;
		lambda = RodarPrograma.getMaterial().getLambda();
		mu = RodarPrograma.getMaterial().getMu();
		// This must run first, because it sets nVertices to 20 and fills numeroGlobal, which every
		// array below and setCoordenadas depend on.
		setConectividades(iEl);
		vertice=new double[nVertices][3];
		setCoordenadas();
		jacobiano=new double[3][3];
		invJ=new double[3][3];
		dNiDxL= new double[nVertices];
		dNiDyL= new double[nVertices];
		dNiDzL= new double[nVertices];
		dNjDxL= new double[nVertices];
		dNjDyL= new double[nVertices];
		dNjDzL= new double[nVertices];
		K = new double[3 * nVertices][3 * nVertices]; 
		integral14 = new IntegralNumerica(4);
		// The 9-point surface rule in forcaSuperficie and the 8-point rule in forcasSecundarias
		// reuse these arrays, so the point count from IntegralNumerica(4) must be at least 9.
		xInt= new double[integral14.getDim1().length];
		yInt= new double[integral14.getDim1().length];
		zInt= new double[integral14.getDim1().length];
		tensao = new Tensoes(iEl);
		kInt = new double[3 * nVertices][3 * nVertices];
		forcas = new double[kInt.length];
		zeragemDasForcas();
	}
	/**
	 * Clears both forcas and the accumulated stiffness kInt.
	 */
	public void zeragemDasForcas() {
		for(int i=0; i<kInt.length; i++){
			forcas[i]=0.0;
			for(int j=0; j<kInt.length; j++){
				kInt[i][j]=0.0;
			}
		}
	}
	/**
	 * 20-node serendipity functions. Even indices 0-6 are bottom corners and odd indices 1-7 are
	 * bottom midsides; 8-11 are vertical edge midsides and 12-19 repeat the bottom pattern on top.
	 * The order must match the mesh connectivity. At (0,0,0) each corner gives -0.25 and each
	 * midside 0.25, so 8*(-0.25)+12*0.25 = 1.
	 */
	public void funcoes(double xL, double yL, double zL){
		N=new double[nVertices];
		//Canto 1 0
		N[0]=0.125*(1.-xL)*(1.-yL)*(1.-zL)*(-xL-yL-zL-2.);
		N[1]=0.25*(1.-xL*xL)*(1.-yL)*(1.-zL);
		//Canto 2 1
		N[2]=0.125*(1.+xL)*(1.-yL)*(1.-zL)*(+xL-yL-zL-2.);
		N[3]=0.25*(1.-yL*yL)*(1.+xL)*(1.-zL);
		//Canto 3 2
		N[4]=0.125*(1.+xL)*(1.+yL)*(1.-zL)*(+xL+yL-zL-2.);
		N[5]=0.25*(1.-xL*xL)*(1.+yL)*(1.-zL);
		//Canto 4 3
		N[6]=0.125*(1.-xL)*(1.+yL)*(1.-zL)*(-xL+yL-zL-2.);
		N[7]=0.25*(1.-yL*yL)*(1.-xL)*(1.-zL);
		//Meio 1
		N[8]=0.25*(1.-zL*zL)*(1.-xL)*(1.-yL);
		//Meio 2
		N[9]=0.25*(1.-zL*zL)*(1.+xL)*(1.-yL);
		//Meio 3
		N[10]=0.25*(1.-zL*zL)*(1.+xL)*(1.+yL);
		//Meio 4
		N[11]=0.25*(1.-zL*zL)*(1.-xL)*(1.+yL);
		//Canto 5 4 (nó 1 mais nós do lado)
		N[12]=0.125*(1.-xL)*(1.-yL)*(1.+zL)*(-xL-yL+zL-2.);
		N[13]=0.25*(1.-xL*xL)*(1.-yL)*(1.+zL);
		//Canto 6 5 (nó 2 mais nós do lado)
		N[14]=0.125*(1.+xL)*(1.-yL)*(1.+zL)*(+xL-yL+zL-2.);
		N[15]=0.25*(1.-yL*yL)*(1.+xL)*(1.+zL);
		//Canto 7 6 (nó 3 mais nós do lado)
		N[16]=0.125*(1.+xL)*(1.+yL)*(1.+zL)*(+xL+yL+zL-2.);
		N[17]=0.25*(1.-xL*xL)*(1.+yL)*(1.+zL);
		//Canto 8 7 (nó 4 mais nós do lado)
		N[18]=0.125*(1.-xL)*(1.+yL)*(1.+zL)*(-xL+yL+zL-2.);
		N[19]=0.25*(1.-yL*yL)*(1.-xL)*(1.+zL);
	}
	
	/**
	 * 8-node face functions. Corners are even indices counterclockwise from (-1,-1) and midsides
	 * are odd. At (0,0) corners give -0.25 and midsides 0.5, summing to 1.
	 */
	public void funcoesDeSuperficie(double xL, double yL){
		//Para a estrutura de pontos escolhida, conforme esquema a seguir, sempre que tiver esta estrutura, usar as Funcoes seguintes,
		// e as derivadas das mesmas
			//x--8.3--2--7.5--9
			//|       |       |
			//4.3     3      2.5
			//|       |       |
			//3--7.2--0--6.1--1
			// o numero (8.3) indica o ponto, e qual elemento. Por exemplo, ponto 8 na aresta de elemento 3.
		nS = new double[8];
		nS[0] = 0.25*(1-xL)*(1-yL) - 0.25*(1 - xL*xL)*(1-yL) - 0.25*(1 - xL)*(1 - yL*yL);
		nS[1] = 0.5*(1-xL*xL)*(1-yL);
		nS[2] = 0.25*(1+xL)*(1-yL) - 0.25*(1 - xL*xL)*(1-yL) - 0.25*(1+xL)*(1 - yL*yL);      //em yL=-1
		nS[3] = 0.5*(1+xL)*(1- yL*yL);
		nS[4] = 0.25*(1+xL)*(1+yL) - 0.25*(1 - xL*xL)*(1+yL) - 0.25*(1+xL)*(1 - yL*yL);
		nS[5] = 0.5*(1-xL*xL)*(1+yL);
		nS[6] = 0.25*(1-xL)*(1+yL) - 0.25*(1 - xL*xL)*(1+yL) - 0.25*(1 - xL)*(1 - yL*yL);    //em xL=-1
		nS[7] = 0.5*(1-xL)*(1-yL*yL);	
	}
	
	/**
	 * Rows and columns match funcoes: dN[i][d] is the derivative of N[i] with respect to local
	 * direction d.
	 */
	public void derivada(double xL, double yL, double zL){
		dN=new double[nVertices][3];
		//Com relacao a x
		//Canto 1 0
		dN[0][0]=-0.125*(1.-yL)*(1.-zL)*(1.-xL+(-xL-yL-zL-2.));
		//Meio 1
		dN[1][0]=-0.5*xL*(1.-yL)*(1.-zL);
		//Canto 2 1
		dN[2][0]= 0.125*(1.-yL)*(1.-zL)*(1.+xL+(xL-yL-zL-2.));
		//Meio 2
		dN[3][0]= 0.25*(1.-yL*yL)*(1.-zL);
		//Canto 3 2
		dN[4][0]= 0.125*(1.+yL)*(1.-zL)*(1.+xL+(xL+yL-zL-2.));
		//Meio 3
		dN[5][0]= -0.5*xL*(1.+yL)*(1.-zL);
		//Canto 4 3
		dN[6][0]=-0.125*(1.+yL)*(1.-zL)*(1.-xL+(-xL+yL-zL-2.));
		//Meio 4
		dN[7][0]=-0.25*(1.-yL*yL)*(1.-zL);		
		//Mais dois meios
		dN[8][0]=-0.25*(1.-zL*zL)*(1.-yL);
		dN[9][0]=0.25*(1.-zL*zL)*(1.-yL);
		dN[10][0]=0.25*(1.-zL*zL)*(1.+yL);
		dN[11][0]=-0.25*(1.-zL*zL)*(1.+yL);		
		//Canto 5 4 (nó 1 mais nós do lado)
		dN[12][0]=-0.125*(1.-yL)*(1.+zL)*(1.-xL+(-xL-yL+zL-2.));
		//Meio 5
		dN[13][0]=-0.5*xL*(1.-yL)*(1.+zL);
		//Canto 6 5 (nó 2 mais nós do lado)
		dN[14][0]= 0.125*(1.-yL)*(1.+zL)*(1.+xL+(xL-yL+zL-2.));
		//Meio 6
		dN[15][0]= 0.25*(1.-yL*yL)*(1.+zL);
		//Canto 7 6 (nó 3 mais nós do lado)
		dN[16][0]= 0.125*(1.+yL)*(1.+zL)*(1.+xL+(xL+yL+zL-2.));
		//Meio 7
		dN[17][0]= -0.5*xL*(1.+yL)*(1.+zL);
		//Canto 8 7 (nó 4 mais nós do lado)
		dN[18][0]=-0.125*(1.+yL)*(1.+zL)*(1.-xL+(-xL+yL+zL-2.));
		//Meio 8
		dN[19][0]=-0.25*(1.-yL*yL)*(1.+zL);

		//Com relacao a y
		//Canto 1 0
		dN[0][1]=-0.125*(1.-xL)*(1.-zL)*(1.-yL+(-xL-yL-zL-2.));
		//Meio 1
		dN[1][1]=-0.25*(1.-xL*xL)*(1.-zL);
		//Canto 2 1
		dN[2][1]=-0.125*(1.+xL)*(1.-zL)*(1.-yL+(xL-yL-zL-2.));
		//Meio 2
		dN[3][1]=-0.5*yL*(1.+xL)*(1.-zL);
		//Canto 3 2
		dN[4][1]= 0.125*(1.+xL)*(1.-zL)*(1.+yL+(xL+yL-zL-2.));
		//Meio 3
		dN[5][1]= 0.25*(1.-xL*xL)*(1.-zL);
		//Canto 4 3
		dN[6][1]= 0.125*(1.-xL)*(1.-zL)*(1.+yL+(-xL+yL-zL-2.));
		//Meio 4
		dN[7][1]= -0.5*yL*(1.-xL)*(1.-zL);		
		//Mais dois meios
		dN[8][1]= -0.25*(1.-zL*zL)*(1.-xL);
		dN[9][1]= -0.25*(1.-zL*zL)*(1.+xL);
		dN[10][1]= 0.25*(1.-zL*zL)*(1.+xL);
		dN[11][1]= 0.25*(1.-zL*zL)*(1.-xL);
		//Canto 5 4 (nó 1 mais nós do lado)
		dN[12][1]=-0.125*(1.-xL)*(1.+zL)*(1.-yL+(-xL-yL+zL-2.));
		//Meio 5
		dN[13][1]=-0.25*(1.-xL*xL)*(1.+zL);
		//Canto 6 5 (nó 2 mais nós do lado)
		dN[14][1]=-0.125*(1.+xL)*(1.+zL)*(1.-yL+(xL-yL+zL-2.));
		//Meio 6
		dN[15][1]= -0.5*yL*(1.+xL)*(1.+zL);
		//Canto 7 6 (nó 3 mais nós do lado)
		dN[16][1]= 0.125*(1.+xL)*(1.+zL)*(1.+yL+(xL+yL+zL-2.));
		//Meio 7
		dN[17][1]=0.25*(1.-xL*xL)*(1.+zL);
		//Canto 8 7 (nó 4 mais nós do lado)
		dN[18][1]=0.125*(1.-xL)*(1.+zL)*(1.+yL+(-xL+yL+zL-2.));
		//Meio 8
		dN[19][1]=-0.5*yL*(1.-xL)*(1.+zL);

		//Com relacao a z
		//Canto 1 0
		dN[0][2]=-0.125*(1.-xL)*(1.-yL)*(1.-zL+(-xL-yL-zL-2.));
		//Meio 1
		dN[1][2]=-0.25*(1.-xL*xL)*(1.-yL);
		//Canto 2 1
		dN[2][2]=-0.125*(1.+xL)*(1.-yL)*(1.-zL+(xL-yL-zL-2.));
		//Meio 2
		dN[3][2]=-0.25*(1.-yL*yL)*(1.+xL);
		//Canto 3 2
		dN[4][2]=-0.125*(1.+xL)*(1.+yL)*(1.-zL+(xL+yL-zL-2.));
		//Meio 3
		dN[5][2]=-0.25*(1.-xL*xL)*(1.+yL);
		//Canto 4 3
		dN[6][2]=-0.125*(1.-xL)*(1.+yL)*(1.-zL+(-xL+yL-zL-2.));
		//Meio 4
		dN[7][2]=-0.25*(1.-yL*yL)*(1.-xL);
		//Mais dois meios
		dN[8][2]=-0.5*zL*(1.-xL)*(1.-yL);
		dN[9][2]=-0.5*zL*(1.+xL)*(1.-yL);
		dN[10][2]=-0.5*zL*(1.+xL)*(1.+yL);
		dN[11][2]=-0.5*zL*(1.-xL)*(1.+yL);
		//Canto 5 4 (nó 1 mais nós do lado)
		dN[12][2]=0.125*(1.-xL)*(1.-yL)*(1.+zL+(-xL-yL+zL-2.));
		//Meio 5
		dN[13][2]=0.25*(1.-xL*xL)*(1.-yL);
		//Canto 6 5 (nó 2 mais nós do lado)
		dN[14][2]=0.125*(1.+xL)*(1.-yL)*(1.+zL+(xL-yL+zL-2.));
		//Meio 6
		dN[15][2]=0.25*(1.-yL*yL)*(1.+xL);
		//Canto 7 6 (nó 3 mais nós do lado)
		dN[16][2]=0.125*(1.+xL)*(1.+yL)*(1.+zL+(xL+yL+zL-2.));
		//Meio 7
		dN[17][2]=0.25*(1.-xL*xL)*(1.+yL);
		//Canto 8 7 (nó 4 mais nós do lado)
		dN[18][2]=0.125*(1.-xL)*(1.+yL)*(1.+zL+(-xL+yL+zL-2.));
		//Meio 8
		dN[19][2]=0.25*(1.-yL*yL)*(1.-xL);
	}
	
	public void derivadaDeSuperficie(double xL, double yL){	
		dnS = new double[8][2];  //8 pontos da superfície, com x e y
		//com relacao a xL
		dnS[0][0] = -0.25*(1-yL) + 0.5*xL*(1-yL) + 0.25*(1 - yL*yL);
		dnS[1][0] = -xL*(1-yL);
		dnS[2][0] =  0.25*(1-yL) + 0.5*xL*(1-yL) - 0.25*(1 - yL*yL);
		dnS[3][0] =  0.5*(1- yL*yL);
		dnS[4][0] =  0.25*(1+yL) + 0.5*xL*(1+yL) - 0.25*(1 - yL*yL);
		dnS[5][0] =  -xL*(1+yL);
		dnS[6][0] = -0.25*(1+yL) + 0.5*xL*(1+yL) + 0.25*(1 - yL*yL);
		dnS[7][0] =  -0.5*(1 - yL*yL);
		
		//com relacao a yL
		dnS[0][1] = -0.25*(1-xL) + 0.25*(1 - xL*xL) + 0.5*yL*(1-xL);
		dnS[1][1] =  -0.5*(1 - xL*xL);
		dnS[2][1] = -0.25*(1+xL) + 0.25*(1 - xL*xL) + 0.5*yL*(1+xL); 
		dnS[3][1] = -yL*(1+xL);
		dnS[4][1] =  0.25*(1+xL) - 0.25*(1 - xL*xL) + 0.5*yL*(1+xL);
		dnS[5][1] =   0.5*(1 - xL*xL);
		dnS[6][1] =  0.25*(1-xL) - 0.25*(1 - xL*xL) + 0.5*yL*(1-xL);
		dnS[7][1] =  -yL*(1 - xL);		
		
	}
		
	/**
	 * Pressure p becomes nodal loads on an 8-node face. face[i] holds the coordinates of face node
	 * i in the nS order, and only f[0..7] are filled; any further entries are left at zero.
	 */
	public double[] forcaSuperficie(double[][] face, double p, double[] f){
		//Integração numerica do vetor de forças		
		int i;
		for(i=0;i<f.length;i++){
			f[i]=0.0;
		}		
		double dxdxs=0, dydxs=0, dzdxs=0, dxdys=0, dydys=0, dzdys=0;
		double[] g = new double[3];
		integral0D=new IntegralNumerica(0);		
		for(int s=0;s<9;s++){
			xInt[s]=integral0D.getDim1()[s];
			yInt[s]=integral0D.getDim2()[s];			
			
			funcoesDeSuperficie(xInt[s],yInt[s]); 	//Chamo funções de superfície
			
			derivadaDeSuperficie(xInt[s],yInt[s]); 	//Chamo derivadas
			
			for(i=0;i<8;i++){
				// Calculo o jacobiano da superfície
				dxdxs += face[i][0]*dnS[i][0];
				dxdys += face[i][0]*dnS[i][1];
				dydxs += face[i][1]*dnS[i][0];
				dydys += face[i][1]*dnS[i][1];
				dzdxs += face[i][2]*dnS[i][0];
				dzdys += face[i][2]*dnS[i][1];
			}						
			// The cross product of the two surface tangents; its length is the area scale factor
			// at this point.
			g[0] = dydxs*dzdys - dzdxs*dydys;
			g[1] = dzdxs*dxdys - dxdxs*dzdys;
			g[2] = dxdxs*dydys - dydxs*dxdys;
			double jac = Math.sqrt(g[0]*g[0] + g[1]*g[1] + g[2]*g[2]);
			double dv = integral0D.getPeso()[s] * jac;
			
			// Incremento as forcas nodais
			
			for(i=0;i<8;i++){
				f[i]+=nS[i]*p*dv;
			}
			// The tangents accumulate with +=, so they must be cleared before the next integration
			// point.
			dxdxs=0.0;
            dxdys=0.0;
            dydxs=0.0;
            dydys=0.0;
            dzdxs=0.0;
            dzdys=0.0;
		}		
		return f;
	}
	
	/**
	 * Block (i,j) is the 3x3 isotropic elastic coupling of node i direction k with node j
	 * direction l. Row 3*i+k and column 3*j+l follow the same x, y, z layout as direcaoGlobal.
	 */
	public void protoMatrizK(){
		//Criação da proto-matriz para uso da integral (para cada ponto de integração)
		for(int i=0;i<nVertices;i++){
			for(int k=0;k<3;k++){
				for(int j=0;j<nVertices;j++){
					for(int l=0;l<3;l++){
						if(l==0 && k==0){
							K[3*i+k][3*j+l]=(lambda+2*mu)*(dNiDxL[i]*dNjDxL[j])+ mu*(dNiDyL[i]*dNjDyL[j]+ dNiDzL[i]*dNjDzL[j]);
							}
						if(l==1 && k==0){
							K[3*i+k][3*j+l]=lambda*(dNiDxL[i]*dNjDyL[j])+mu*(dNiDyL[i]*dNjDxL[j]);
							}
						if(l==2 && k==0){
							K[3*i+k][3*j+l]=lambda*(dNiDxL[i]*dNjDzL[j])+mu*(dNiDzL[i]*dNjDxL[j]);
							}
						if(l==0 && k==1){
							K[3*i+k][3*j+l]=lambda*(dNiDyL[i]*dNjDxL[j])+mu*(dNiDxL[i]*dNjDyL[j]);
							}
						if(l==1 && k==1){
							K[3*i+k][3*j+l]=(lambda+2*mu)*(dNiDyL[i]*dNjDyL[j])+ mu*(dNiDxL[i]*dNjDxL[j]+ dNiDzL[i]*dNjDzL[j]);
							}
						if(l==2 && k==1){
							K[3*i+k][3*j+l]=lambda*(dNiDyL[i]*dNjDzL[j])+mu*(dNiDzL[i]*dNjDyL[j]);
							}
						if(l==0 && k==2){
							K[3*i+k][3*j+l]=lambda*(dNiDzL[i]*dNjDxL[j])+mu*(dNiDxL[i]*dNjDzL[j]);
							}
						if(l==1 && k==2){
							K[3*i+k][3*j+l]=lambda*(dNiDzL[i]*dNjDyL[j])+mu*(dNiDyL[i]*dNjDzL[j]);
							}
						if(l==2 && k==2){
							K[3*i+k][3*j+l]=(lambda+2*mu)*(dNiDzL[i]*dNjDzL[j])+ mu*(dNiDyL[i]*dNjDyL[j]+ dNiDxL[i]*dNjDxL[j]);
							}						
						}
					}
				}
			}
	}
	
	/**
	 * Adds into kInt without clearing it, so zeragemDasForcas must run before each recomputation
	 * or the stiffness doubles.
	 */
	public void MatrizK(){
		//Função para calcular integral e somar elementos na matriz K
		for(int s =0;s<xInt.length;s++){
			xInt[s]=integral14.getDim1()[s];
			yInt[s]=integral14.getDim2()[s];
			zInt[s]=integral14.getDim3()[s];
			derivadaReal(xInt[s],yInt[s], zInt[s]);
			// Uses the signed determinant, not its absolute value, so an element with inverted
			// node order makes negative contributions.
			double dv=determinanteJacobiano();
			protoMatrizK();
			for(int i=0;i<kInt.length;i++){
				for(int j=0;j<kInt.length;j++){
					kInt[i][j]+=K[i][j]*integral14.getPeso()[s]*dv;					
				}
			}
		}
	}
	
	/**
	 * Must follow derivada, since it reads dN at the current point.
	 */
	public void jacobiano(){
		//Matriz jacobiano, obs: sempre após derivada!
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
				jacobiano[i][j]=0;
			}
		}
		for(int i=0;i<nVertices;i++){
			jacobiano[0][0]+=dN[i][0]*vertice[i][0];
			jacobiano[0][1]+=dN[i][0]*vertice[i][1];
			jacobiano[0][2]+=dN[i][0]*vertice[i][2];
			jacobiano[1][0]+=dN[i][1]*vertice[i][0];
			jacobiano[1][1]+=dN[i][1]*vertice[i][1];
			jacobiano[1][2]+=dN[i][1]*vertice[i][2];
			jacobiano[2][0]+=dN[i][2]*vertice[i][0];
			jacobiano[2][1]+=dN[i][2]*vertice[i][1];
			jacobiano[2][2]+=dN[i][2]*vertice[i][2];
		}
		
	}
	
	/**
	 * Rule of Sarrus; a value at or below zero means the mapping is degenerate or inverted at this
	 * point.
	 */
	public double determinanteJacobiano(){
		//Determinante da Matriz (jacobiano), obs: Jacobiano deve ser calculado Antes!
		double positivo1=jacobiano[0][0]*jacobiano[1][1]*jacobiano[2][2];
		double positivo2=jacobiano[1][0]*jacobiano[2][1]*jacobiano[0][2];
		double positivo3=jacobiano[0][1]*jacobiano[1][2]*jacobiano[2][0];
		double negativo1=jacobiano[2][0]*jacobiano[1][1]*jacobiano[0][2];
		double negativo2=jacobiano[0][0]*jacobiano[2][1]*jacobiano[1][2];
		double negativo3=jacobiano[1][0]*jacobiano[0][1]*jacobiano[2][2];
		double posi=positivo1+positivo2+positivo3;
		double nega=negativo1+negativo2+negativo3;
		return posi-nega;
	}
	
	public void jacobianoInverso(){
		double a=jacobiano[0][0];
		double b=jacobiano[0][1];
		double c=jacobiano[0][2];
		double d=jacobiano[1][0];
		double e=jacobiano[1][1];
		double f=jacobiano[1][2];
		double g=jacobiano[2][0];
		double h=jacobiano[2][1];
		double i=jacobiano[2][2];
		double det=determinanteJacobiano();
		// A zero determinant does not throw here; Java double division fills invJ with Infinity or
		// NaN instead.
		invJ[0][0]=(e*i-f*h)/det;
		invJ[0][1]=(c*h-b*i)/det;
		invJ[0][2]=(b*f-c*e)/det;
		invJ[1][0]=(f*g-d*i)/det;
		invJ[1][1]=(a*i-c*g)/det;
		invJ[1][2]=(c*d-a*f)/det;
		invJ[2][0]=(d*h-e*g)/det;
		invJ[2][1]=(b*g-a*h)/det;
		invJ[2][2]=(a*e-b*d)/det;
	}
	
	/**
	 * Call order matters: derivada fills dN, jacobiano reads dN, and jacobianoInverso reads
	 * jacobiano.
	 */
	public void derivadaReal(double x, double y, double z){
		// Calculo as derivadas das funcoes de interpolacao com relacao aos eixos globais xL,yL e zL
		derivada(x, y, z);
		jacobiano();
		jacobianoInverso();
		for(int i=0;i<nVertices;i++){
			// Chain rule: global derivative = inverse Jacobian times local derivatives, since
			// jacobiano[k][j] holds dx_j/dxi_k.
			dNiDxL[i]=dN[i][0]*invJ[0][0]+dN[i][1]*invJ[0][1]+dN[i][2]*invJ[0][2];
			dNiDyL[i]=dN[i][0]*invJ[1][0]+dN[i][1]*invJ[1][1]+dN[i][2]*invJ[1][2];
			dNiDzL[i]=dN[i][0]*invJ[2][0]+dN[i][1]*invJ[2][1]+dN[i][2]*invJ[2][2];
			// The j copies are always equal to the i copies, so each 3x3 block built by
			// protoMatrizK uses the same gradients on both sides.
			dNjDxL[i]=dNiDxL[i];
			dNjDyL[i]=dNiDyL[i];
			dNjDzL[i]=dNiDzL[i];
		}
	}
	
	/**
	 * Internal force is the sum over 8 points of the nodal gradients times the corrected stress
	 * times the weighted volume. It overwrites forcas but leaves kInt unchanged.
	 */
	public void forcasSecundarias(){
		//Vetor de forças do elemento a partir das tensões de cada ponto de integração
		integral2D=new IntegralNumerica(2);
		for(int i=0;i<forcas.length;i++){
			forcas[i]=0;
		}
		for(int g=0;g<8;g++){
			xInt[g]=integral2D.getDim1()[g];
			yInt[g]=integral2D.getDim2()[g];
			zInt[g]=integral2D.getDim3()[g];
			Epsilon(xInt[g], yInt[g], zInt[g]);
			tensao.tensaoCorrigida(g);
			sigmaxx= tensao.getTensaoCorrigida()[g][0];
			sigmayy= tensao.getTensaoCorrigida()[g][1];
			sigmazz= tensao.getTensaoCorrigida()[g][2];
			sigmaxy= tensao.getTensaoCorrigida()[g][3];
			sigmaxz= tensao.getTensaoCorrigida()[g][4];
			sigmayz= tensao.getTensaoCorrigida()[g][5];
			// This relies on Epsilon having just called derivadaReal at point g, so jacobiano
			// already holds this point's values.
			double dv=integral2D.getPeso()[g]*determinanteJacobiano();
			for(int i=0;i<nVertices;i++){
				forcas[3*i+0]+=(dNiDxL[i]*sigmaxx+dNiDyL[i]*sigmaxy+dNiDzL[i]*sigmaxz)*dv;
				forcas[3*i+1]+=(dNiDxL[i]*sigmaxy+dNiDyL[i]*sigmayy+dNiDzL[i]*sigmayz)*dv;
				forcas[3*i+2]+=(dNiDxL[i]*sigmaxz+dNiDyL[i]*sigmayz+dNiDzL[i]*sigmazz)*dv;
				
			}	
		}
	}
	
	/**
	 * Shear entries are tensor strains, half the engineering shear. Worked example for the
	 * deviatoric step: eps = (3,0,0) gives trace 3 and deviatoric normals (2,-1,-1).
	 */
	public void Epsilon(double xL, double yL, double zL){
		//Calcula a deformação para cada cubo na matriz ao longo das coordenadas.
		double[][] dN=getDerivadaReal(xL,yL,zL);
		double coeficientes[] = RodarPrograma.getDeformacaoPlastica().getDeslocamentoAcumulado();
		double coeficienteLocal[] = new double[getDimensao()];
		for(int i=0; i<RodarPrograma.getMatriz().getElemento()[iEl].getDimensao(); i++){
			// Picks this element's degrees of freedom from the global accumulated displacements in
			// the same 3*node+direction order.
			coeficienteLocal[i]=coeficientes[RodarPrograma.getMatriz().getElemento()[iEl].getDirecaoGlobal()[i]];
		}
		eps=new double[6];
		epsDev=new double[6];
		for (int i = 0; i < 6; i++){
			eps[i]=0.0;
			epsDev[i]=0.0;
		}
		for(int i = 0; i < dN.length; i++) {
			eps[0]+=coeficienteLocal[3*i]*dN[i][0];	//eps xx = 0
			eps[1]+=coeficienteLocal[3*i+1]*dN[i][1];//eps yy = 1
			eps[2]+=coeficienteLocal[3*i+2]*dN[i][2];//eps zz = 2
			eps[3]+=(coeficienteLocal[3*i+1]*dN[i][0]+coeficienteLocal[3*i]*dN[i][1])/2; //eps xy = 3
			eps[4]+=(coeficienteLocal[3*i+2]*dN[i][0]+coeficienteLocal[3*i]*dN[i][2])/2; //eps xz = 4
			eps[5]+=(coeficienteLocal[3*i+2]*dN[i][1]+coeficienteLocal[3*i+1]*dN[i][2])/2; //eps yz = 5
		}
		double traco=eps[0]+eps[1]+eps[2];
		epsDev[0]=eps[0]-traco/3.0;
		epsDev[1]=eps[1]-traco/3.0;
		epsDev[2]=eps[2]-traco/3.0;
		epsDev[3]=eps[3];
		epsDev[4]=eps[4];
		epsDev[5]=eps[5];
	}
	
	/**
	 * Returns a fresh array, but still overwrites the shared dN, jacobiano and invJ as a side
	 * effect.
	 */
	public double[][] getDerivadaReal(double x, double y, double z){
		//Matriz de derivadas das funcoes de interpolação com relacao aos eixos globais
		double[][] dNReal = new double[nVertices][3];
		derivadaReal(x,y,z);
		for(int i=0;i<nVertices;i++){
			dNReal[i][0]=dNiDxL[i];
			dNReal[i][1]=dNiDyL[i];
			dNReal[i][2]=dNiDzL[i];
		}
		return dNReal;
	}
	
	public void setConectividades(int numeroDoElemento){
		//Relaciona cada vetor de conectividade do elemento com o numero do no da matriz de conectividades global.
		nVertices=20;
		numeroGlobal = new int[nVertices];
		direcaoGlobal = new int[3*nVertices];
		for(int v=0; v< nVertices;v++){
			numeroGlobal[v]=RodarPrograma.getMalha().getConectividade()[numeroDoElemento][v];
		}
		for(int d=0;d<3*nVertices;d++){
			direcaoGlobal[d]=RodarPrograma.getMalha().getDirecoes()[numeroDoElemento][d];
		}
	}
	
	public void setCoordenadas(){
		//Coordenadas dos nós do elemento a partir da malha global
		for(int v = 0; v < nVertices; v++){
			for(int dir = 0; dir < 3; dir++){
				vertice[v][dir]=RodarPrograma.getMalha().getCoordenadasNos()[numeroGlobal[v]][dir];	
			}
		}
	}
	/**
	 * Returns the internal array, not a copy. It stays null until Epsilon has run, and getTracoDef
	 * throws in that case.
	 */
	public double[] getDeformacaoElemento(){
		return eps;
	}
	public double[] getDeformacaoDevElemento(){
		return epsDev;
	}
	public double getTracoDef(){
		return eps[0]+eps[1]+eps[2];
	}
	public int[] getNumeroGlobal(){
		return numeroGlobal;
	}
	public int[] getDirecaoGlobal(){
		return direcaoGlobal;
	}
	
	public double[] getForcas(){
		return forcas;
	}
	
	public double[][] getTensoes(){
		return tensao.getTensaoCorrigida();
	}
	
	public int getDimInt(){
		return integral14.getDim1().length;
	}
	
	public double[][] getProtoMatriz(){
		return K;
	}
	
	public double[][] getMatrizK(){
		return kInt;
	}
	
	public int getDimensao(){
		//retorna as 3 dimensões de cada elemento do problema (x, y e z)
		return 3 * nVertices;
	}	
	
	public Tensoes getTensao() {
		return tensao;
	}

	public double[][] getVertices(){
		//Vertices são os nós dos elementos
		return vertice;
	}
	public double[] getN() {
		return N;
	}
	public double[][] getDerivada() {
		return dN;
	}
	
	public double[] getnS() {
		return nS;
	}
	public double[][] getdnS(){
		return dnS;
	}

}
